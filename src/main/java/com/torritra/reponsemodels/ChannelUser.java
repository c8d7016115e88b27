package com.torritra.reponsemodels;

/**
 * A user of a breakout room's channel; the room screen takes lists of them and reads nothing
 * from them.
 */
public class ChannelUser {
}
