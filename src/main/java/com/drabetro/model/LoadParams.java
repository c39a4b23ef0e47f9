package com.drabetro.model;

/**
 * Parameters of a page request. The adapters keep their own page, keyword and type.
 */
public class LoadParams {
}
