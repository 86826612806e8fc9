/*
 * A school given by code and name, plus a year.
 */
package com.renreto.app.bean;

public class SchoolData {
    public int code;// 学校代码
    public String name;// 学校名称
    public int year;

    /**
     * year is left out of the text form; only code and name are printed.
     */
    @Override
    public String toString() {
        return "SchoolData{" +
                "code=" + code +
                ", name='" + name + '\'' +
                '}';
    }
}
