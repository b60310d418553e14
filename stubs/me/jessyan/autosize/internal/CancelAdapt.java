package me.jessyan.autosize.internal;

/**
 * Stand-in for AndroidAutoSize's marker (the screen-density adaptation library; no registry serves
 * it): an activity that implements it asks the library to leave its density alone. Nothing here
 * adapts densities, so the marker has no effect.
 */
public interface CancelAdapt {
}
