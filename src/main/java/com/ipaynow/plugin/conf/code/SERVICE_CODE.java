/*
 * Names the service a TaskMessage came from; one value only.
 */
package com.ipaynow.plugin.conf.code;

public enum SERVICE_CODE {
    REMOTE_SERVICE
}
