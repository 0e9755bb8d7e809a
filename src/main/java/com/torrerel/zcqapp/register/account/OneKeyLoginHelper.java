package com.torrerel.zcqapp.register.account;

public class OneKeyLoginHelper {}
