// Stand-in for the Aliyun player: the player AliPlayerFactory makes.
package com.aliyun.player;

public interface AliPlayer extends IPlayer {
}
