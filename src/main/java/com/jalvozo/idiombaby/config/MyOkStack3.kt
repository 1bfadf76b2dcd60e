package com.jalvozo.idiombaby.config

import com.bytedance.sdk.openadsdk.TTAdConfig

/**
 * The HTTP stack handed to the ad SDK's config.
 */
class MyOkStack3 : TTAdConfig.HttpStack
