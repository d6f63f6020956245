package com.calsator.libs.service;

/**
 * 横幅广告的下载服务，同FlashService
 */
public class BannerService extends FlashService {
}
