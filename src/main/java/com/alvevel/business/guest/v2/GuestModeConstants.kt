package com.alvevel.business.guest.v2

//游客去登录的原语
const val GUEST_TO_LOGIN_ROUTE = "/account/landing"

//游客登录成功的广播
const val GUEST_LOGIN_ACTION = "guest.login.action"
