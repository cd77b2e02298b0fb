package com.mm.android.mobilecommon.entity.message;

import java.io.Serializable;

/**
 * The channels whose latest messages are asked for in one request.
 */
public class MessageBundle implements Serializable {
}
