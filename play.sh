#!/usr/bin/env bash
# Builds Packet and the host stand-in, then starts the game with the mod: ./play.sh [game folder] [--username NAME] [--uuid UUID]
# The game folder defaults to run/. A player's input comes from the console (see README).
set -e
cd "$(dirname "$0")"
export JAVA_HOME=$(ls -d /usr/lib/jvm/temurin-25-jdk-* | head -n 1)
mvn -q -B package -DskipTests -Dmaven.javadoc.skip >&2
exec "$JAVA_HOME/bin/java" $JAVA_OPTS -cp "mod/target/classes:$(cat mod/target/game.classpath)" \
    net.fabricmc.loader.impl.launch.PacketLauncher "${@:-run}"
