package com.torsatro.qcfx.sdk.data.entity;

/** The qcfx server's answer to a channel's real-name upload (its callers read only the code). */
public class UploadChannelRealNameEntity {
}
