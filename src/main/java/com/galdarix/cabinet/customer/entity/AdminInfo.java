package com.galdarix.cabinet.customer.entity;

/**
 * The admin record LeJiaApplication keeps as fastjson JSON under SP_ADMININFO.
 */
public class AdminInfo {
}
