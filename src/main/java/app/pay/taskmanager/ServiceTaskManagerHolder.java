/*
 * Holds the one ServiceTaskManager, created on the first getInstance call.
 */
package app.pay.taskmanager;

final class ServiceTaskManagerHolder {

    static ServiceTaskManager instance = new ServiceTaskManager();
}
