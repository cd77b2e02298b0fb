package com.mm.android.mobilecommon.entity;

import java.io.Serializable;

/**
 * A server the app may use.
 */
public class ServerInfo implements Serializable {
}
