package com.cyralin.eastfirst.business.ota.bean;

public class CheckInfo {
}
