package com.ipaynow.plugin.manager.route.impl;

/**
 * Type only: PaymentState holds it.
 */
public class ReceivePayResult {
}
