/*
 * Enum with two plain constants and no fields, codes or methods.
 */
package com.dramelor.boxing.common.config;

/**
 * Kinds of uploaded media; the name is the top folder of the uploaded file's path.
 */
public enum E_MediaType {
    USER_VIDEO,
    USER_VIDEO_COVER
}
