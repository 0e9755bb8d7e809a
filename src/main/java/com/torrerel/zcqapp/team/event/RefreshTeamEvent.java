package com.torrerel.zcqapp.team.event;

/**
 * The team's members changed: the team screens load them again.
 */
public class RefreshTeamEvent {
}
