package com.cyralin.eastfirst.business.offdownload.data;

/**
 * One finished offline download step: the news or channel it concerns.
 */
public class OffLineDownLoadInfo {
}
