package com.ipaynow.plugin.presenter;

/**
 * Type only: PaymentState holds it.
 */
public class BasePresenter {
}
