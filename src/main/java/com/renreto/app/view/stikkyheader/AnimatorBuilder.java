/*
 * Declares the header animation kinds as an enum nested in AnimatorBundle.
 */
package com.renreto.app.view.stikkyheader;

public class AnimatorBuilder {

	public static class AnimatorBundle {

		/**
		 * Type of animation
		 */
		public enum TypeAnimation {
			SCALE, FADE, TRANSLATION, PARALLAX
		}

	}
}
