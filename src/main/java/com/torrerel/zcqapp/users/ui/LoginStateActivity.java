package com.torrerel.zcqapp.users.ui;

public class LoginStateActivity {}
