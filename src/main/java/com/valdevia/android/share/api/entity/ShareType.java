package com.valdevia.android.share.api.entity;

public class ShareType {
}
