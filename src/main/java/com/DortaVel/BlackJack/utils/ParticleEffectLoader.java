package com.DortaVel.BlackJack.utils;

import com.badlogic.gdx.assets.loaders.FileHandleResolver;

/**
 * Loads ParticleEffect assets, their images taken from the effect file's folder.
 */
public class ParticleEffectLoader extends com.badlogic.gdx.assets.loaders.ParticleEffectLoader
{
	public ParticleEffectLoader(FileHandleResolver resolver)
	{
		super(resolver);
	}
}
