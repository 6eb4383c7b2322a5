// Stand-in for DoxEffect's DoxEffectType.
package com.sybenia.doxeffect;

public enum DoxEffectType { MOVE_SLOW, ATTACK_SLOW, GUN_SPREAD, GUN_RECOIL, VIEW_TREMOR }
