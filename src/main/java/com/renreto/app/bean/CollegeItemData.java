/*
 * A small club reference with name, color and id, as nested in a message item.
 */
package com.renreto.app.bean;

import java.io.Serializable;

public class CollegeItemData implements Serializable {
    public String name;
    public String color;
    public String id;// college_id
}
