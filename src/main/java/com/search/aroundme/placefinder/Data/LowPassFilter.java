package com.search.aroundme.placefinder.Data;

public class LowPassFilter {

    /*
     * Time smoothing constant for low-pass filter 0 <= alpha <= 1 ; a smaller
     * value basically means more smoothing
     */
    private static final float ALPHA = 0.05f;

    private LowPassFilter() {
    }

    /**
     * @param input  new data point
     * @param output smoothed data point
     */
    public static float[] filter(float[] input, float[] output) {
        if (input == null || output == null)
            throw new NullPointerException(
                    "input and prev float arrays must be non-NULL");
        if (input.length != output.length) {
            throw new IllegalArgumentException("input and prev must be the same length");
        }
        for (int i = 0; i < input.length; i++) {
            output[i] = output[i] + ALPHA * (input[i] - output[i]);
        }
        return output;
    }

}
