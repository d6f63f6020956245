package com.calsator.libs.service;

/**
 * 信息流广告的下载服务，同FlashService
 */
public class MediaService extends FlashService {
}
