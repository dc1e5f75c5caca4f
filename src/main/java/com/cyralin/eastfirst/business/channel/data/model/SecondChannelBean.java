/*
 * Serializable channel entry with a name, a type and a checked flag; name and checked can be
 * changed, while type has only a getter.
 */
package com.cyralin.eastfirst.business.channel.data.model;

import java.io.Serializable;

public class SecondChannelBean implements Serializable {
    private String name;
    private String type;
    private boolean checked;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getType() {
        return type;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
