/*
 * Wraps one package-private NotificationInterface reference, which stays null until code in this
 * package assigns it.
 */
package com.valrato.userpromotion.Utils;

public class HandlerNotification {

    NotificationInterface anInterfacel;

}
