// Stand-in for RxPermissions 3 (not on Maven Central); the project only declares a field of this type.
package com.tbruyelle.rxpermissions3;

/**
 * Empty here, unlike RxPermissions, which offers permission request methods.
 */
public class RxPermissions {
}
