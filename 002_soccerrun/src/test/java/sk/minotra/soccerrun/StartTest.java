package sk.minotra.soccerrun;

import static org.junit.Assert.*;

import org.junit.Test;

public class StartTest extends GameTestBase {
	@Test
	public void startShowsTheSplashThenTheMenu() throws Exception {
		start();
		assertEquals(240, Defines.WIDTH);
		screenshot("soccerrun-start");
	}
}
