/*
 * An Activity subclass that adds no behaviour of its own.
 */
package com.mivenor.hill.user;

import android.app.Activity;

public class SelUnivAct extends Activity {
}
