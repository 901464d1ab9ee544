/*
 * Animates a Y-axis flip with depth for turning the body figure. Each frame interpolates the
 * angle, moves a Camera along Z and rotates it, then copies the camera matrix into the
 * Transformation and shifts it so the turn pivots on (centerX, centerY). initialize must run
 * before applyTransformation because it creates the Camera.
 */
package com.wellebex.zjxsyy.activity.diagnose;

import android.graphics.Camera;
import android.graphics.Matrix;
import android.view.animation.Animation;
import android.view.animation.Transformation;

/**
 * 人体正反面翻转的3D动画：绕Y轴从fromDegrees转到toDegrees，
 * depthZ为Z轴的纵深，reverse为真时由近及远，否则由远及近
 */
public class Rotate3dAnimation extends Animation {
	private final float mFromDegrees;
	private final float mToDegrees;
	private final float mCenterX;
	private final float mCenterY;
	private final float mDepthZ;
	private final boolean mReverse;
	private Camera mCamera;

	public Rotate3dAnimation(float fromDegrees, float toDegrees, float centerX,
			float centerY, float depthZ, boolean reverse) {
		mFromDegrees = fromDegrees;
		mToDegrees = toDegrees;
		mCenterX = centerX;
		mCenterY = centerY;
		mDepthZ = depthZ;
		mReverse = reverse;
	}

	@Override
	public void initialize(int width, int height, int parentWidth, int parentHeight) {
		super.initialize(width, height, parentWidth, parentHeight);
		mCamera = new Camera();
	}

	@Override
	protected void applyTransformation(float interpolatedTime, Transformation t) {
		// Linear interpolation: from 0 to 90 degrees at interpolatedTime 0.5 gives 45.
		float degrees = mFromDegrees + (mToDegrees - mFromDegrees) * interpolatedTime;
		Matrix matrix = t.getMatrix();

		mCamera.save();
		// With reverse true the Z offset grows from 0 to depthZ over the run; otherwise it shrinks
		// from depthZ to 0.
		mCamera.translate(0.0f, 0.0f, mDepthZ * (mReverse ? interpolatedTime : 1.0f - interpolatedTime));
		mCamera.rotateY(degrees);
		mCamera.getMatrix(matrix);
		// save and restore keep each frame's translate and rotate from adding onto the next
		// frame's.
		mCamera.restore();

		// 以(centerX, centerY)为中心旋转
		matrix.preTranslate(-mCenterX, -mCenterY);
		// preTranslate moves the pivot to the origin before the rotation and postTranslate moves
		// it back after it; dropping either turns the view about its top-left corner.
		matrix.postTranslate(mCenterX, mCenterY);
	}
}
