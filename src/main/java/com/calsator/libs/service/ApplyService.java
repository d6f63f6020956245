package com.calsator.libs.service;

/**
 * 应用广告的下载服务，同FlashService
 */
public class ApplyService extends FlashService {
}
