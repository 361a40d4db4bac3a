/*
 * Application class that takes all of its behavior from DebugApp and adds no members.
 */
package com.ralbetor.gaming;

import app.DebugApp;

public class HustleApplication extends DebugApp {
}
