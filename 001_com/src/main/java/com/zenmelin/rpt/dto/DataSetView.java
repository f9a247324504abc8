/*
 * Serializable pair of a dataset's display name and code, held as public fields.
 */
package com.zenmelin.rpt.dto;

import java.io.Serializable;

public class DataSetView implements Serializable {

    private static final long serialVersionUID = -5613895548593223275L;

    public String name;

    public String code;

}
