// Stand-in for the NetEase AV chat SDK's network statistics type (part of the AV call stand-in in stubs/); there is no media host, so none is ever made.
package com.netease.nimlib.sdk.avchat.model;

public class AVChatNetworkStats {
}
