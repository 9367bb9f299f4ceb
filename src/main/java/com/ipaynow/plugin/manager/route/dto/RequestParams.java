package com.ipaynow.plugin.manager.route.dto;

/**
 * Type only: PaymentState holds it.
 */
public class RequestParams {
}
