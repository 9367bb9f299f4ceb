/*
 * Runnable for the main thread that sets the task's dialog message to the first progress string.
 */
package app.task;

final class ProgressUpdater implements Runnable {

    final PaymentTask task;

    private final String[] texts;

    ProgressUpdater(PaymentTask task, String[] texts) {
        this.task = task;
        this.texts = texts;
    }

    @Override
    public final void run() {
        this.task.dialog.setMessage(this.texts[0]);
    }

}
