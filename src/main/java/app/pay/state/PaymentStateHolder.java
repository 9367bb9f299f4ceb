/*
 * Holds the one PaymentState, created on the first getInstance call.
 */
package app.pay.state;

final class PaymentStateHolder {

    static PaymentState instance = new PaymentState();
}
