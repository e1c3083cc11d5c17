/*
 * Callback contract with a single no-argument method, BtnMore.
 */
package com.example.it.bhojpuritube.Interface;

public interface ButtonMoreClick {

    public void BtnMore();
}
