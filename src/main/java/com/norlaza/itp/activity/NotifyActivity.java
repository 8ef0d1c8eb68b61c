/*
 * Declares NotifyActivity, an empty class with no members or superclass.
 */
package com.norlaza.itp.activity;

public class NotifyActivity {

}
