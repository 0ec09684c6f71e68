#!/bin/sh
# Stand-in for the app's audio server (variables.urlServerAudioPath), which can't be had here.
# It serves this folder over HTTP on this machine: audio/<name>.mp3 for the music and sound
# downloads, audio/sounds/<name>.ogg for the sound tiles. The files are plain placeholder tones.
# Usage: stubs/serve.sh [port]   (default 8000, the port variables.urlServerAudioPath names)
cd "$(dirname "$0")" && exec python3 -m http.server "${1:-8000}" --bind 127.0.0.1
