/*
 * Holds its fields as protected so subclasses such as PushMessage can fill them. As a Serializable
 * object it can be passed as an intent extra. Getters return null for any field never set.
 */
package com.torvonix.android.common.push;

import java.io.Serializable;

/** The texts and link of one push, as the activities that show it read them. */
public class PushInfo implements Serializable {
    protected String title;
    protected String content;
    protected String url;
    protected String positiveText;
    protected String negativeText;

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getUrl() {
        return url;
    }

    public String getPositiveText() {
        return positiveText;
    }

    public String getNegativeText() {
        return negativeText;
    }
}
