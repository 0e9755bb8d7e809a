package com.torrerel.zcqapp.sobot;

public class SobotChatHelper {}
