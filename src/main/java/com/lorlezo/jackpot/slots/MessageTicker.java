/*
 * Drives the text strip of the machine in two phases. In the scrolling phase, a randomly picked
 * message slides left from x 408 until it is past x 72, and a new one is picked after a hold. In
 * the fixed phase, a short text is centered in the 336-pixel area that starts at x 72 and stays
 * still. showSpinMessage enters the fixed phase and pickRandomMessage returns to scrolling, while
 * setText only recenters, so win text set after a spin message stays fixed.
 */
package com.lorlezo.jackpot.slots;

import com.lorlezo.jackpot.util.RandomUtils;

import java.text.MessageFormat;

public class MessageTicker {

	/**
	 * The first two entries are never shown as written. pickRandomMessage turns index 0 into a
	 * push or out-of-spins prompt and index 1 into a version line, and shows every other entry as
	 * it is.
	 */
	private static final String[] MESSAGES = {
		"SPINS_MESSAGE",
		"VERSION_MESSAGE",
		"REMAINS TO BE SEEN IF GLASS COFFINS BECOME POPULAR.",
		"MY GRANDFATHER HAS THE HEART OF A LION AND A LIFETIME BAN FROM THE ZOO.",
		"I FOR ONE LIKE ROMAN NUMERALS.",
		"MY WIFE AND I WERE HAPPY FOR TWENTY YEARS. THEN WE MET.",
		"THIS IS MY STEP LADDER. I NEVER KNEW MY REAL LADDER.",
		"MY FRIEND KEEPS ANNOYING ME WITH BIRD PUNS. WELL, TOUCAN PLAY AT THAT GAME.",
		"ONE TIME I WAS AT THE PARK WONDERING WHY DOES A FRISBEE KEEPS LOOKING BIGGER THE CLOSER IT GETS TO YOU. THEN IT HIT ME.",
		"A MAN CAME HOME FROM WORK AND WAS DELIGHTED TO DISCOVER SOMEONE HAD STOLEN ALL HIS LAMPS.",
		"NOT ONLY IS MY THESAURUS TERRIBLE, IT IS ALSO TERRIBLE.",
		"6 OUT OF 7 DWARFS ARE NOT HAPPY.",
		"THIS COFFEE TASTES LIKE BOILED DIRT... BUT IT WAS JUST GROUND THIS MORNING.",
		"I HAVE DECIDED TO SELL MY VACUUM CLEANER... WELL, IT WAS JUST COLLECTING DUST.",
		"SOMEONE STOLE MY ANTIDEPRESSANTS. WHOEVER THEY ARE, I HOPE THEY ARE HAPPY.",
		"TO BE OR NOT TO BE A HORSE RIDER, THAT IS EQUESTRIAN",
		"A COWBOY ASKED ME IF I COULD HELP HIM ROUND UP 18 COWS. I REPLIED \"YES, OF COURSE... 20 COWS\"",
		"MATCH 777 TO WIN £20!",
		"COPYRIGHT SAMPLE GAMES 2021",
		"TWO FISH IN A TANK. THE FIRST SAYS TO THE SECOND AND SAYS \"DO YOU KNOW HOW TO DRIVE THIS THING?\"",
		"I HAVE NOT SLEPT IN 10 DAYS BECAUSE THAT WOULD BE TOO LONG",
		"A NEUTRINO WALKS THROUGH A BAR",
		"MY WIFE TOLD ME TO STOP IMPERSONATING A FLAMINGO. I HAD TO PUT MY FOOT DOWN.",
		"I WENT TO BUY SOME CAMOUFLAGE TROUSERS BUT COULDN'T FIND ANY.",
		"FARTING IN A LIFT. WRONG ON SO MANY LEVELS.",
		"I WANT TO DIE PEACEFULLY IN MY SLEEP, LIKE MY GRANDFATHER. NOT SCREAMING AND YELLING LIKE THE PASSENGERS IN HIS CAR.",
		"WHAT DO YOU GET IF CROSS A JOKE WITH A RHETORICAL QUESTION?",
		"IT TAKES A LOT OF BALLS TO GOLF THE WAY I DO.",
		"I CAN'T BELIEVE I GOT FIRED FROM THE CALENDAR FACTORY. ALL I DID WAS TAKE A DAY OFF.",
		"MOST PEOPLE ARE SHOCKED WHEN THEY FIND OUT HOW BAD I AM AS AN ELECTRICIAN.",
		"NEVER TRUST ATOMS, THEY MAKE UP EVERYTHING.",
		"MY WIFE JUST FOUND OUT I REPLACED OUR BED WITH A TRAMPOLINE. SHE HIT THE CEILING.",
		"I USED TO THINK I WAS INDECISIVE. BUT NOW I'M NOT SO SURE.",
		"RUSSIAN DOLLS ARE SO FULL OF THEMSELVES.",
		"THE EASIEST TIME TO ADD INSULT TO INJURY IS WHEN YOU'RE SIGNING SOMEONE'S CAST.",
		"LIGHT TRAVELS FASTER THAN SOUND, WHICH IS THE REASON THAT SOME PEOPLE APPEAR BRIGHT BEFORE YOU HEAR THEM SPEAK. ",
		"I TOLD MY GIRLFRIEND SHE DREW HER EYEBROWS TOO HIGH. SHE LOOKED SURPRISED.",
		"JUST BURNED 2,000 CALORIES. THAT'S THE LAST TIME I LEAVE BROWNIES IN THE OVEN WHILE I NAP.",
		"ALWAYS BORROW MONEY FROM A PESSIMIST. THEY'LL NEVER EXPECT IT BACK.",
		"BUILD A MAN A FIRE AND HE'LL BE WARM FOR A DAY. SET A MAN ON FIRE AND HE'LL BE WARM FOR THE REST OF HIS LIFE.",
		"THE LAST THING I WANT TO DO IS HURT YOU, BUT IT'S STILL ON THE LIST.",
		"THE PROBLEM ISN'T THAT OBESITY RUNS IN YOUR FAMILY. IT'S THAT NO ONE RUNS IN YOUR FAMILY.",
		"TODAY A MAN KNOCKED ON MY DOOR AND ASKED FOR A SMALL DONATION TOWARD THE LOCAL SWIMMING POOL. I GAVE HIM A GLASS OF WATER.",
		"I'M READING A BOOK ABOUT ANTI GRAVITY. IT'S IMPOSSIBLE TO PUT DOWN.",
		"A RECENT STUDY HAS FOUND THAT WOMEN WHO CARRY A LITTLE EXTRA WEIGHT LIVE LONGER THAN THE MEN WHO MENTION IT.",
		"THE FUTURE, THE PRESENT, AND THE PAST WALK INTO A BAR. THINGS GOT A LITTLE TENSE.",
		"BEFORE YOU CRITICISE SOMEONE, WALK A MILE IN THEIR SHOES. THAT WAY, WHEN YOU DO CRITICISE THEM, YOU'RE A MILE AWAY AND YOU HAVE THEIR SHOES.",
		"LAST NIGHT MY GIRLFRIEND WAS COMPLAINING THAT I NEVER LISTEN TO HER... OR SOMETHING LIKE THAT.",
		"MAYBE IF WE START TELLING PEOPLE THEIR BRAIN IS AN APP, THEY'LL WANT TO USE IT.",
		"I DIDN'T THINK ORTHOPEDIC SHOES WOULD HELP, BUT I STAND CORRECTED.",
		"IT WAS AN EMOTIONAL WEDDING. EVEN THE CAKE WAS IN TIERS.",
		"WHAT'S A FROG'S FAVOURITE TYPE OF SHOES? OPEN TOAD SANDALS.",
		"BLUNT PENCILS ARE REALLY POINTLESS.",
		"6:30 IS THE BEST TIME ON A CLOCK, HANDS DOWN.",
		"JUST GOT FIRED FROM MY JOB AS A SET DESIGNER. I LEFT WITHOUT MAKING A SCENE.",
		"WHAT'S THE DIFFERENCE BETWEEN IGNORANCE AND APATHY? I DON'T KNOW AND I DON'T CARE.",
		"ONE OF THE COWS DIDN'T PRODUCE MILK TODAY. IT WAS AN UDDER FAILURE.",
		"A DUNG BEETLE WALKS INTO A BAR AND ASKS, \"IS THIS STOOL TAKEN?\"",
		"THE ROTATION OF EARTH REALLY MAKES MY DAY.",
		"WELL, TO BE FRANK WITH YOU, I'D HAVE TO CHANGE MY NAME.",
		"THE WORLD CHAMPION TONGUE TWISTER GOT ARRESTED. I HEAR THEY'RE GOING TO GIVE HIM A TOUGH SENTENCE.",
		"A BOOK FELL ON MY HEAD THE OTHER DAY. I ONLY HAVE MY SHELF TO BLAME THOUGH.",
		"MY FRIEND'S BAKERY BURNED DOWN LAST NIGHT. NOW HIS BUSINESS IS TOAST.",
		"FOUR FONTS WALK INTO A BAR. THE BARTENDER SAYS, \"HEY! WE DON'T WANT YOUR TYPE IN HERE!\"",
		"WHEN THE CANNIBAL SHOWED UP LATE TO THE BUFFET, THEY GAVE HIM THE COLD SHOULDER.",
		"A GHOST WALKED INTO A BAR AND ORDERED A SHOT OF VODKA. THE BARTENDER SAID, \"SORRY, WE DON'T SERVE SPIRITS HERE\"",
		"I WENT TO A SEAFOOD DISCO LAST WEEK, AND ENDED UP PULLING A MUSSEL.",
		"I HAVE A FEW JOKES ABOUT UNEMPLOYED PEOPLE, BUT NONE OF THEM WORK.",
		"HAVE YOU HEARD ABOUT THE NEW RESTAURANT CALLED \"KARMA\"? THERE'S NO MENU\u2014YOU GET WHAT YOU DESERVE."
	};
	
	public String text;
	public int textX;
	/**
	 * holdTimer counts ticks after the text has left the area, and tickTimer counts ticks until
	 * the next 5-pixel step. textWidth is the estimated pixel width, used either for centering or
	 * for the off-screen test.
	 */
	private int holdTimer;
	private int tickTimer;
	private int textWidth;
	private int messageIndex;
	private int phase;
	/**
	 * Starts at 0, so if the constructor picks message 0 it reads OUT OF SPINS! until setSpinsLeft
	 * is called.
	 */
	private int spinsLeft;
	
	public MessageTicker() {
		pickRandomMessage();
	}
	
	/**
	 * Each character counts 24 pixels, plus a 6-pixel gap between characters. For "GOOD LUCK!" (10
	 * chars) the width is 240 + 54 = 294, and textX = (336 - 294) / 2 + 72 = 93, centered between
	 * 72 and 408.
	 */
	private void centerText() {
		textWidth = text.length() * 24;
		textWidth += (text.length() - 1) * 6;
		textX = 336 - textWidth;
		textX /= 2;
		textX += 72;
	}
	
	/**
	 * Puts the text just past the right edge at 408 and counts 30 pixels per character, 6 more in
	 * total than centerText. It sets a 60-tick hold and a 2-tick wait before the first step.
	 */
	private void resetScroll() {
		textWidth = text.length() * 30;
		textX = 408;
		holdTimer = 60;
		tickTimer = 2;
	}
	
	/**
	 * Only phase 0 moves, 5 pixels left every 2 ticks. Once the right end is left of 72, tickTimer
	 * is no longer reset, so the text steps every tick while holdTimer runs down 60 ticks. A
	 * 30-character message is 900 wide and needs 248 steps, about 496 ticks, to clear 72.
	 */
	public void scroll() {
		if (phase == 0) {
			if (--tickTimer <= 0) {
				textX -= 5;
				if (textX + textWidth < 72) {
					if (--holdTimer <= 0) {
						pickRandomMessage();
					}
				} else {
					tickTimer = 2;
				}
			}
		}
	}
	
	public void setSpinsLeft(int n) {
		spinsLeft = n;
	}
	
	public void pickRandomMessage() {
		messageIndex = RandomUtils.randomInt(MESSAGES.length);
		// The prompt depends on spinsLeft at the moment of picking. A later setSpinsLeft does not
		// change text already chosen.
		if (messageIndex == 0) {
			text = (spinsLeft > 0 ? "PUSH THE BUTTON!" : "OUT OF SPINS!");
		} else if (messageIndex == 1) {
			text = MessageFormat.format("VERSION {0}", "1.21");
		} else {
			text = MESSAGES[messageIndex];
		}
		// Every pick restarts scrolling, which also ends the fixed phase of a spin or win text.
		resetScroll();
		phase = 0;
	}
	
	public void showSpinMessage() {
		switch (RandomUtils.randomInt(3)) {
		case 0: text = "GOOD LUCK!";
			break;
		case 1: text = "HERE WE GO!";
			break;
		default: text = "WHEEEEE!";
			break;
		}
		centerText();
		phase = 1;
	}

	/**
	 * Leaves phase untouched, so after showSpinMessage the new text stays fixed rather than
	 * scrolling.
	 */
	public void setText(String text) {
		this.text = text;
		centerText();
	}
	
}
