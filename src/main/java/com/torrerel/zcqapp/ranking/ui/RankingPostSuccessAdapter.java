package com.torrerel.zcqapp.ranking.ui;

public class RankingPostSuccessAdapter {}
