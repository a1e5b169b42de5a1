package TalviRio;

import ddd.engine.EffectAnimation;

/**
 * What purchases set for the upgrade scene (state 6): the refresh flags and the training effect.
 * The scene itself is not part of this code.
 */
public class SCENE_Upgrade {
	public EffectAnimation[] tranningEff = {new EffectAnimation(), new EffectAnimation()};
	public int popupIdx;
	public float angle;
	public boolean updateGoldAndStar, updateUnitDesc;
}
