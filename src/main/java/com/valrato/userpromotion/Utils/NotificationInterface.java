/*
 * Single-method callback with no arguments or result; implementers supply callNotificatioApi.
 */
package com.valrato.userpromotion.Utils;

public interface NotificationInterface {

    public void  callNotificatioApi ();
}
