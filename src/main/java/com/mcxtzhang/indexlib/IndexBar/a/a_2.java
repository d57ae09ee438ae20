/*
 * Abstract type exposing one private string field through a getter.
 */
package com.mcxtzhang.indexlib.IndexBar.a;

public abstract class a_2 {

    private String a;

    public String a() {
        return this.a;
    }

}
