/*
 * Image style that keeps the raw picture bytes as a public array alongside a Boolean flag.
 */
package com.zenmelin.rpt.dto;

import java.io.Serializable;

/**
 * 图片样式对象
 */
public class Image extends Style implements Serializable {

    private static final long serialVersionUID = -5373057235408163057L;

    public byte[] content; // 图片内容

    public Boolean is; // 是否显示图片
}
