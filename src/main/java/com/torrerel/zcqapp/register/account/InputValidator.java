package com.torrerel.zcqapp.register.account;

public class InputValidator {}
