package com.cyralin.eastfirst.business.hotnews.data.model;

public class HotNewsInfo {
}
